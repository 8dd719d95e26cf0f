/*
 * Declares a generic DAO contract for entity type T keyed by a Serializable ID, shaped like
 * GenericHibernateDaoCustom but with no add method, makePersistente in place of makePersistent,
 * and the ordering flag named ascending. Row counts come back as String; besides
 * getClasseEntidade, only update and listWithFilter lack the checked InfrastructureException.
 */
package qcs.persistence.template.hibernate;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.Framework;
import qcs.annotations.desenv.Framework.FrameworkORM;
import qcs.annotations.desenv.Framework.TipoFramework;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.Projeto;
import qcs.persistence.hibernate.exception.InfrastructureException;

@Criacao(objetivo="Criar uma classe genérica para interfaces dos DAOs das entidades no Hibernate",
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Desenvolvimento))

@Alteracao(descricao="Inclusão de anotações e comentários",
		solicitante=InformacoesDesenvolvimento.Autores.SOLANGE_ALBUQUERQUE,
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Atendesolicitação))
@Framework(orm=FrameworkORM.HIBERNATE,
		tipo=TipoFramework.PERSISTENCIA)

public interface GenericHibernateDaoSF<T, ID extends Serializable> {

	/**
	 * Gives T's Class at runtime, since erasure hides the type argument.
	 */
	public Class<T> getClasseEntidade();

	public T makePersistente(T obj) throws InfrastructureException;

	/**
	 * Implicitly public like every interface method; it is the only method here that returns
	 * nothing.
	 */
	void makeTransient(T modelo) throws InfrastructureException;

	public T find(ID id) throws InfrastructureException;

	public Collection<T> listAll() throws InfrastructureException;

	/**
	 * Declares no exceptions, so implementations may throw only unchecked ones.
	 */
	public T update(T objeto);

	/**
	 * Declares no exceptions, unlike list, which takes the same paging and ordering arguments
	 * without the filter map.
	 */
	public Collection<T> listWithFilter(Map<String, Object> filterMap, int firstResult, int maxResults, String orderBy, boolean ascending);

	public Collection<T> list(int firstResult, int maxResults, String orderBy, boolean ascending) throws InfrastructureException;

    /**
     * Orders by a String-to-String map instead of one orderBy plus ascending, and pages with
     * firstRow and numberRow.
     */
    public Collection<T> find(Map<String, String> orderMap,
    					Map<String, Object> filterMap,
    					int firstRow,int numberRow) throws InfrastructureException;

    /**
     * Obtem o numero maximo de linhas encontrado para a consulta corrente.
     *
     * @return quantidade maxima encontrada para uma consulta.
     */
    public String getMaxRows() throws InfrastructureException;

    /**
     * Obtem o numero maximo de linhas com orderBy e filterMap.
     *
     * @return valor maximo obtido.
     */
    public String getMaxRows(Map<String, String> orderMap,
    					Map<String, Object> filterMap) throws InfrastructureException;


}
