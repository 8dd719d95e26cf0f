package qcs.persistence.teste;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

/**
 * Entidade dos testes: anotada para o Hibernate 3 e o JPA, mapeada por Cliente.hbm.xml no
 * Hibernate 2.
 */
@Entity
@NamedQuery(name = "Cliente.porNome", query = "SELECT c FROM Cliente c WHERE c.nome = :nome")
public class Cliente {

	@Id
	@GeneratedValue
	private Long id;

	@Column(nullable = false)
	private String nome;

	public Cliente() {
	}

	public Cliente(String nome) {
		this.nome = nome;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
