package qcs.persistence.template.hibernate;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.Framework;
import qcs.annotations.desenv.Framework.FrameworkORM;
import qcs.annotations.desenv.Framework.TipoFramework;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.Projeto;

/**
 * DAO contract for entity type T, keyed by a Serializable ID. It exposes both its SessionFactory
 * and Session, so callers can run their own Hibernate work beside these methods.
 */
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

public interface GenericHibernateDao<T, ID extends Serializable> {

    /**
     * Entity class this DAO is bound to.
     */
    public Class<T> getClasseEntidade();

    public SessionFactory getSessionFactory();

	public Session getSession();

	/**
	 * create, merge, update and remove all return T. Callers should keep the returned object
	 * rather than assume it is the argument.
	 */
	public T create(T obj);

	public T merge(T obj);

	public T find(ID id);

	public T remove(T objeto);

	public List<T> listAll();

	public T update(T objeto);

	/**
	 * Paged listing: firstResult and maxResults set the page, and orderBy and reverse set the
	 * order.
	 */
	public List<T> list(int firstResult, int maxResults, String orderBy, boolean reverse);

	/**
	 * Same paging and ordering as list, narrowed by the entries of filterMap.
	 */
	public List<T> listWithFilter(Map<String, Object> filterMap, int firstResult,
			int maxResults, String orderBy, boolean reverse);

	/**
	 * Obtem o numero maximo de linhas encontrado para a consulta corrente.
	 *
	 * @return quantidade maxima encontrada para uma consulta.
	 */
	public String getMaxRows();

	/**
	 * Obtem o numero maximo de linhas com orderBy e filterMap.
	 *
	 * @return valor maximo obtido.
	 */
	public String getMaxRows(Map<String, String> orderMap, Map<String, Object> filterMap);

	/**
	 * Faz uma consulta integral utilizando um orderMap e um filterMap.
	 *
	 * @param orderMap ordenacao de campos
	 * @param filterMap filtros a serem usados
	 * @param firstRow primeira linha a ser coletada
	 * @param numberRow quantidade de linhas a ser coletada
	 *
	 * @return lista de objetos consultada.
	 */
	public List<T> find(Map<String, String> orderMap, Map<String, Object> filterMap,
			int firstRow, int numberRow);

	/**
	 * Limpa a sessão.
	 */
	public void cleanSession();

}
